package net.fennotia.www.hcb_assistant.me;

/**
 * The incoming-call warning settings that MeFragment's call_monitor row opens. That job (turn the
 * order-call reminder on or off for one store, list the stored customer phones) is done by
 * CallMonitorActivity, which nothing else starts; this is the same screen under the name the row uses.
 */
public class WarningActivity extends CallMonitorActivity {
}
