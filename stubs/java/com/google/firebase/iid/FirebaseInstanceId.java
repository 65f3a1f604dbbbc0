/*
 * Plain stand-in for the Firebase instance-id client, which registers with Google's servers at
 * every start. No run here may reach outside hosts, so it answers as the real client does with no
 * network: the task fails with SERVICE_NOT_AVAILABLE.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
