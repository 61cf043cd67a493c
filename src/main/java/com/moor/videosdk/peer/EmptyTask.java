/*
 * A Runnable whose run method returns immediately without doing anything.
 */
package com.moor.videosdk.peer;

class EmptyTask implements Runnable {
    @Override
    public void run() {

    }
}
