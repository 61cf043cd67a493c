/*
 * Event payload holding a status code plus teamuser_id, name and phone strings, each copied
 * unchanged from the constructor.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：添加跟进人
 */
public class AddTeam {
    public int status;
    public String teamuser_id;
    public String name;
    public String phone;

    public AddTeam(int status, String teamuser_id, String name, String phone) {
        this.status = status;
        this.teamuser_id = teamuser_id;
        this.name = name;
        this.phone = phone;
    }
}
