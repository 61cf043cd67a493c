package net.fennotia.www.hcb_assistant.datas;

/**
 * Reply of Member/profile name=following: the users I follow (the same shape as FansData).
 */
public class AttentionData extends FansData {
}
