// Stand-in for Play Billing's client: talks to the in-process BillingService, runs its tasks
// with a timeout and reports purchase flow results to the purchases listener.
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.p_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class BillingClientImpl {
    /** c: the ListenerHolder. */
    public static final class Receiver {
        public Object c;
    }

    /** Library version sent with a purchase. */
    public final String b = "stand-in-1";
    /** The main thread's handler. */
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Receiver d = new Receiver();
    public final Context e;
    /** Billing event log. */
    public final Logger f = Logger.getLogger("BillingClient");
    /**
     * What the service supports: i subscriptions, k extra purchase parameters, l pending
     * purchases, m offer tokens, n package names, o multi-item purchases, p product details;
     * s alternative billing (not enabled).
     */
    public boolean i = true, k = true, l = true, m = true, n = true, o = true, p = true, s;
    /** The service is in process, so the client is connected once built. */
    public boolean ready = true;
    public final BillingService service = new BillingService();

    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public BillingClientImpl(Context context, BiConsumer<BillingOutcome, List<Purchase>> listener) {
        e = context;
        d.c = new ListenerHolder(listener);
    }

    public boolean isReady() {
        return ready;
    }

    /** Reports a purchase flow result, without purchases, to the listener. */
    public void c(BillingOutcome result) {
        ((ListenerHolder) d.c).listener.accept(result, null);
    }

    /** Runs task in the background; if it is not done after timeout ms it is cancelled and onTimeout posted. */
    public Future f(Callable task, long timeout, Runnable onTimeout, Handler handler) {
        Future future = executor.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                p_2.e("BillingClient", "Task timed out and was cancelled.");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }

    /** Details of the products with these ids that the service sells, in the order of ids. */
    public List<ProductDetails> queryProductDetails(List<String> ids) {
        List<ProductDetails> details = new ArrayList<>();
        for (String id : ids) {
            JSONObject product = service.product(id);
            if (product != null) {
                details.add(new ProductDetails(product));
            }
        }
        return details;
    }

    /** The purchases the service holds. */
    public List<Purchase> queryPurchases() {
        return service.purchases();
    }

    /** Acknowledges a purchase; the listener gets OK when the service holds it. */
    public void acknowledge(Purchase purchase, Consumer<BillingOutcome> listener) {
        String token = purchase.c.optString("purchaseToken");
        listener.accept(service.owns(token) ? BillingResults.OK : BillingResults.create(8, "Not owned: " + token));
    }
}
