/*
 * Shows the agent groups passed under "Peers" as a list of names and, on a tap, starts
 * ChatActivity with that group's id and the type "peedId", then closes itself.
 */
package net.fennotia.www.hcb_assistant.ylqm.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * Lets the user pick one of the customer-service agent groups ("Peers" argument); the chat then
 * opens with that group, as KFUtils does when there is only one.
 */
public class PeerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unchecked cast: the arguments must hold a List of Peer under "Peers"; if the arguments
        // or the list are missing, the loop below throws NullPointerException.
        @SuppressWarnings("unchecked")
        final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
        // names follows the list's order, so the tapped index which picks the same Peer back out
        // of peers.
        String[] names = new String[peers.size()];
        for (int i = 0; i < peers.size(); i++) {
            names[i] = peers.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择咨询类型")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("PeerId", peers.get(which).getId());
                        // The type must match ChatActivity's check exactly, spelling included, or
                        // no session begins.
                        intent.putExtra("type", "peedId");
                        startActivity(intent);
                        dismiss();
                    }
                })
                .create();
    }
}
