package net.fennotia.www.hcb_assistant.takeout.aidl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared single-thread executor, so print jobs run one after another, off the main thread. */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void executeTask(Runnable runnable) {
        service.execute(runnable);
    }
}
