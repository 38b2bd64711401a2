// Host stand-in: Robolectric's JobScheduler records enqueued work but runs none. Here each JobIntentService's work
// runs on a thread of its own, as the system's job does; finish() runs the main looper until all of it is done.
package standin;

import android.app.JobSchedulerImpl;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@Implements(value = JobSchedulerImpl.class, isInAndroidSdk = false)
public class ShadowJobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final AtomicInteger running = new AtomicInteger();

    @Resetter
    public static void reset() {
        running.set(0);
    }

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        try {
            // Each work item gets a newly created service that is never destroyed, whereas the
            // system reuses a running JobIntentService and calls onDestroy once its queue empties.
            Service service = Robolectric.buildService(
                    Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    onHandleWork.invoke(service, work.getIntent());
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } finally {
                    running.decrementAndGet();
                }
            }).start();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The JobInfo's constraints are never checked before the work runs.
        return JobScheduler.RESULT_SUCCESS;
    }

    public static void finish() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        } while (running.get() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
