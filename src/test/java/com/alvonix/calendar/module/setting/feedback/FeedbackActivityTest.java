/*
 * Runs FeedbackActivity with LocalServerProxy sending its requests to a MockWebServer. The
 * server's dispatcher records each POST to the message path and answers 404 to anything else, and
 * RxJava io work runs on the trampoline so requests finish during a click. Tests read the stored
 * conversation through LitePal, the adapter's item count and the shadow activity's started
 * intents. The picture tests open the chooser dialog and click its list rows by position. The last
 * test makes the photo folder impossible to create by putting a plain file at its parent's path,
 * found by reflection from PHOTO_DIR, before the screen is built.
 */
package com.alvonix.calendar.module.setting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.ViewsOfType;
import com.alvonix.calendar.data.FeedBack;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback screen with a local feedback server that has no conversation to give (it answers
 * 404): it shows the stored conversation, which starts with the service's welcome message; the
 * send button lights up from five characters, and a shorter text is refused. On a phone the send
 * and picture buttons show: a text sent goes to the feedback server and joins the conversation,
 * and the picture button offers the gallery. Taking a photo where its folder cannot be made leaves
 * the screen open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class FeedbackActivityTest {
    /** The feedback server: it takes a sent text, and answers 404 to anything else. */
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the bodies of the POSTs the dispatcher accepted. It is a copy-on-write list because
     * the server thread adds to it while the test thread reads it.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Holds the ProxySelector that was in force before routeTo, so the teardown can restore it.
     */
    private ProxySelector systemProxies;

    @Before
    public void runRxInlineOnTheLocalServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Both checks read the raw request line. The trailing space in the match means the
                // path must end there, with no query string after it.
                if (!request.getRequestLine().startsWith("POST ") || !request.getRequestLine().contains("/api/v1/message ")) {
                    return new MockResponse().setResponseCode(404);
                }
                // The form-encoded body is kept as text for the content check in the send test.
                posted.add(request.getBody().readUtf8());
                // The reply returns the sent text as a new message, so the conversation grows by
                // one row.
                return new MockResponse().setBody("{\"errno\":10000,\"data\":{\"id\":2,\"time\":1000,"
                        + "\"type\":1,\"content\":\"提醒很准时，好用\",\"content_type\":0}}");
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void resetRxAndServer() throws Exception {
        RxJavaPlugins.reset();
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
    }

    @Test
    public void showsTheWelcomeAndChecksTheLength() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Idling lets the conversation load, and its 404 answer, finish before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<FeedBack> stored = LitePal.findAll(FeedBack.class);
        assertEquals(1, stored.size());
        // The single stored record is the default welcome message; the 404 from the server adds
        // nothing to it.
        assertTrue(stored.get(0).isDefaultMsg());
        RecyclerView list = activity.findViewById(R.id.feedback_content);
        assertEquals(1, list.getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.edit_text);
        // Two characters, which is fewer than the five needed.
        input.setText("不错");
        // The button is not activated, but performClick still fires it, so the tap reaches the
        // length check and its toast.
        assertFalse(activity.findViewById(R.id.send).isActivated());
        activity.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound click takes the next tap after this
        assertEquals(activity.getString(R.string.content_short), ShadowToast.getTextOfLatestToast());

        // Eight characters, which is at least five, so the button lights up.
        input.setText("提醒很准时，好用");
        assertTrue(activity.findViewById(R.id.send).isActivated());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sendAndPictureButtonsShowAndWork() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // mSend and mPic are read straight from the activity's fields; a non-zero size means the
        // phone layout really shows them.
        for (View button : new View[] {activity.mSend, activity.mPic}) {
            assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The send is made with a connected Wi-Fi network set as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((EditText) activity.findViewById(R.id.edit_text)).setText("提醒很准时，好用");
        activity.mSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one POST reached the server during the click, because of the trampoline and the
        // idled looper.
        assertEquals(1, posted.size());
        // The body is form-encoded, so it is URL-decoded before looking for the content field.
        assertTrue(Uri.decode(posted.get(0)).contains("content=提醒很准时，好用"));
        // Two items: the welcome message plus the server's reply.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.feedback_content)).getAdapter().getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.mPic.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView ways = ViewsOfType.find(sheet.getWindow().getDecorView(), ListView.class);
        // Row 0 of the chooser's list is the gallery, and it starts an ACTION_PICK intent.
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void takingAPhotoWhereItsFolderCannotBeMadeLeavesTheScreenOpen() throws Exception {
        // a card on which the feedback folder cannot be made: a plain file stands where its parent is
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // PHOTO_DIR is a private static field, read by reflection to find where the folder would
        // be made.
        Field dir = FeedbackActivity.class.getDeclaredField("PHOTO_DIR");
        dir.setAccessible(true);
        File parent = new File((String) dir.get(null)).getParentFile();
        parent.getParentFile().mkdirs();
        // Any earlier feedback folder and its parent are removed first, so a plain file can take
        // the parent's place. File.delete just returns false if the path is missing or is a
        // non-empty folder.
        new File(parent, "feedback").delete();
        parent.delete();
        // createNewFile returns false if anything already stands at that path, so this assertion
        // confirms the blocking file is in place.
        assertTrue(parent.createNewFile());

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.mPic.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView ways = ViewsOfType.find(sheet.getWindow().getDecorView(), ListView.class);
        // Row 1 is the photo choice. With its folder impossible to make, the screen must neither
        // finish nor start the camera.
        ways.performItemClick(ways.getChildAt(1), 1, 1);

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
