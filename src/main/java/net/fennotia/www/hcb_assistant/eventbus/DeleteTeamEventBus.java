/*
 * Event payload with a status code and four id strings. The constructor copies each argument
 * unchanged, and every field stays public and writable afterward.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：删除添加人
 */
public class DeleteTeamEventBus {
    public int status;
    public String user_shop_team_id, user_shop_id, device_id, user_id;

    public DeleteTeamEventBus(int status, String user_shop_team_id, String user_shop_id, String device_id, String user_id){
        this.status = status;
        this.user_shop_team_id = user_shop_team_id;
        this.user_shop_id = user_shop_id;
        this.device_id = device_id;
        this.user_id = user_id;
    }
}
