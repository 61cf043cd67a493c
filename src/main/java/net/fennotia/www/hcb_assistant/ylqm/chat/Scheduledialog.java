/*
 * Shows the entrances passed under "Schedules" as a list of names and, on a tap, starts
 * ChatActivity in schedule mode, then closes itself. The scheduleId and processId come from the
 * arguments and are the same whichever entrance is chosen, while the node, process type and
 * entrance id come from the tapped entrance.
 */
package net.fennotia.www.hcb_assistant.ylqm.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.ScheduleConfig;

import java.util.List;

/**
 * Lets the user pick one of the schedule's entrances ("Schedules" argument, with "scheduleId" and
 * "processId"); the chat then opens at that entrance, as KFUtils does when there is only one.
 */
public class Scheduledialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Unchecked cast: the arguments must hold a List of EntrancesBean under "Schedules";
        // without them the loop below throws.
        @SuppressWarnings("unchecked")
        final List<ScheduleConfig.EntranceNodeBean.EntrancesBean> entrances =
                (List<ScheduleConfig.EntranceNodeBean.EntrancesBean>) args.getSerializable("Schedules");
        // names is built in the list's order, so the index which maps back to the same entrance.
        String[] names = new String[entrances.size()];
        for (int i = 0; i < entrances.size(); i++) {
            names[i] = entrances.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择咨询类型")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScheduleConfig.EntranceNodeBean.EntrancesBean bean = entrances.get(which);
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("type", "schedule");
                        // These two come from the dialog's own arguments, not from the entrance,
                        // so every choice shares them.
                        intent.putExtra("scheduleId", args.getString("scheduleId"));
                        intent.putExtra("processId", args.getString("processId"));
                        // ChatActivity passes the extras to beginScheduleSession by key; the
                        // entrance's getProcessTo becomes currentNodeId and its get_id becomes
                        // entranceId.
                        intent.putExtra("currentNodeId", bean.getProcessTo());
                        intent.putExtra("processType", bean.getProcessType());
                        intent.putExtra("entranceId", bean.get_id());
                        startActivity(intent);
                        dismiss();
                    }
                })
                .create();
    }
}
