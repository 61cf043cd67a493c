package net.fennotia.www.hcb_assistant.setting;

/**
 * A contact of EditContactActivity's list; the screen reads no member of it.
 */
public class User {
}
