/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.GetPeersListener (vendor AAR, not served). */
package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

public interface GetPeersListener {
    void onSuccess(List<Peer> peers);

    void onFailed();
}
