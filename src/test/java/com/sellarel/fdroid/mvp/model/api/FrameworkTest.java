/*
 * Checks the framework's rules against a local HttpServer started once per class, which answers
 * /r/CODE with a JSON envelope carrying that code. Api is an FDApi whose Retrofit Service points
 * at that server, and it records the codes its response listener hears. The tests use FDApi.call
 * blocking, applySchedulers with subscriber, FastTask.runIO and RxBus. Results posted to the main
 * thread arrive only when the until helper idles the main looper.
 */
package com.sellarel.fdroid.mvp.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsalio.shop.mvp.model.api.Response;
import com.sellarel.fdroid.exception.ApiException;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.FastTask;
import com.sellarel.fdroid.utils.RxBus;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The rules the maker's framework gives the app: FDApi's envelopes and listener, FastTask, RxBus. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Shared by every test; Api reads its port, so an Api can be built only after serve() has
     * started it.
     */
    private static HttpServer server;

    interface Service {
        @GET("r/{name}")
        Call<Response<String>> call(@Path("name") String name);

        @GET("r/{name}")
        Observable<Response<String>> observe(@Path("name") String name);
    }

    static class Api extends FDApi {
        final List<Integer> heard = new ArrayList<>();
        /**
         * Field initializers run before the constructor body, so this needs the server already
         * bound.
         */
        final Service service = getRetrofit("http://127.0.0.1:" + server.getAddress().getPort() + "/").create(Service.class);

        Api() {
            // Only codes 10001 and 10002 are registered, so the test expects 30003 to throw
            // without reaching heard.
            setResponseCodeListener(response -> heard.add(response.getCode()), 10001, 10002);
        }

        @Override
        protected OkHttpClient getOkHttpClient() {
            return new OkHttpClient();
        }
    }

    /** Answers r/CODE with an envelope of that code; r/10000 carries "hi", r/null no data. */
    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port; Api reads the real one back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/r/", ex -> {
            // Drops the leading "/r/", so "/r/30003" gives "30003".
            String name = ex.getRequestURI().getPath().substring(3);
            // "null" gives code 10000 with no data field; "10000" gives an empty msg and data
            // "hi"; any other code gives msg 库存不足 and data "hi".
            String body = name.equals("null") ? "{\"code\":10000,\"msg\":\"\"}"
                    : "{\"code\":" + name + ",\"msg\":\"" + (name.equals("10000") ? "" : "库存不足") + "\",\"data\":\"hi\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes, not characters, because 库存不足 takes three bytes
            // per character.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times at 10 ms each, about 5 s, then asserts, so a wait that never ends
     * fails the test instead of hanging it.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs work posted to the main looper, which is how results from background threads
            // get delivered here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void callReturnsDataOrThrowsServerCodeAndTellsListener() throws Exception {
        Api api = new Api();
        // Code 10000 counts as success and returns the data; an envelope without data returns
        // null.
        assertEquals("hi", api.call(api.service.call("10000")));
        assertNull(api.call(api.service.call("null")));
        try {
            api.call(api.service.call("30003"));
            fail();
        } catch (ApiException e) {
            assertEquals(30003, e.getCode());
            assertEquals("库存不足", e.getMessage());
        }
        assertTrue(api.heard.isEmpty());
        for (String code : new String[]{"10001", "10002"}) {
            try {
                api.call(api.service.call(code));
                fail();
            } catch (ApiException expected) {
            }
        }
        // Each registered code is heard once, in call order, and the call still throws.
        assertEquals(List.of(10001, 10002), api.heard);
    }

    /** applySchedulers(): null data still reaches success, a failure reaches fail with the server's text, all on the main thread. */
    @Test
    public void subscriberDeliversOnMainThread() throws Exception {
        Api api = new Api();
        List<String> events = new ArrayList<>();
        for (String name : new String[]{"null", "30003", "10000"}) {
            api.service.observe(name).compose(api.<String>applySchedulers()).subscribe(api.subscriber(new ApiFinish<String>() {
                public void start() {
                }

                public void success(String data) {
                    assertSame(Looper.getMainLooper(), Looper.myLooper());
                    events.add("success " + data);
                }

                public void fail(Throwable e, String message) {
                    assertSame(Looper.getMainLooper(), Looper.myLooper());
                    events.add("fail " + ((ApiException) e).getCode() + " " + message);
                }

                public void stop() {
                    events.add("stop");
                }
            }));
            int size = events.size();
            // Waits for two events, the outcome and then stop, before the next request, so the
            // list's order follows the requests.
            until(() -> events.size() == size + 2);
        }
        assertEquals(List.of("success null", "stop", "fail 30003 库存不足", "stop", "success hi", "stop"), events);
    }

    @Test
    public void fastTaskRunsOffMainAndReportsOnMain() throws Exception {
        List<String> events = new ArrayList<>();
        new FastTask<Boolean>() {
            public Boolean task() {
                // The test expects false: the task runs off the main thread, while success runs on
                // it.
                return Looper.myLooper() == Looper.getMainLooper();
            }
        }.runIO(new FastTask.Result<Boolean>() {
            public void success(Boolean onMain) {
                events.add("task on main " + onMain + ", result on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void fail(Throwable e) {
                events.add("fail");
            }
        });
        until(() -> events.size() == 1);
        assertEquals("task on main false, result on main true", events.get(0));
    }

    @Test
    public void rxBusPostReachesSubscriberOfItsType() throws Exception {
        List<Object> got = new ArrayList<>();
        // Subscribes to String only, so the Integer posted first must not arrive.
        Disposable d = RxBus.getDefault().get(String.class).subscribe(got::add);
        Thread poster = new Thread(() -> {
            RxBus.getDefault().post(1);
            RxBus.getDefault().post("signal");
        });
        poster.start();
        // No looper idle happens here, so the assertion expects the String to be in got once the
        // poster thread has ended.
        poster.join();
        d.dispose();
        assertEquals(List.of("signal"), got);
    }
}
