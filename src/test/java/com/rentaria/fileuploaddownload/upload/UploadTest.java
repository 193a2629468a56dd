/*
 * Round-trips two small picture files through the stub server. Upload sends both through
 * uploadTarImage, reports progress to its ProgressListener and hands back one result per file.
 * Download then fetches the second file from the address the server returned. Comparing the copy's
 * bytes with what was written shows the stored content matches what was sent.
 */
package com.rentaria.fileuploaddownload.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obsavan.devtools.StubServerRule;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.util.Utils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void picturesGoUpAsOneTarGzAndComeBackFromTheirAddresses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        File a = new File(app.getFilesDir(), "a.jpg");
        File b = new File(app.getFilesDir(), "b.png");
        // Small distinct contents are enough; the four bytes of b.png are what the downloaded copy
        // is compared with.
        Files.write(a.toPath(), new byte[] {1, 2, 3});
        Files.write(b.toPath(), new byte[] {4, 5, 6, 7});
        final List<BaseListEntityV2<ImageFileUploadResult>> results = new ArrayList<>();
        // A CopyOnWriteArrayList lets progress callbacks append while the test thread reads the
        // list.
        final List<Long> sent = new CopyOnWriteArrayList<>();

        new Upload(app, new ProgressListener() {
            @Override
            public void onProgress(long current, long total, boolean done) {
                sent.add(current);
            }
        }, new ImageFileUploadCompleteListener() {
            @Override
            public void onCompleted(BaseListEntityV2<ImageFileUploadResult> result) {
                results.add(result);
            }
        }).uploadTarImage(new File[] {a, b});
        // The upload answers asynchronously, so the test waits on the completion listener before
        // reading results.
        StubServerRule.await(() -> !results.isEmpty());

        List<ImageFileUploadResult> images = results.get(0).getMessage();
        // There is one result per file in the order given, which is why index 1 below is the
        // address of b.png.
        assertEquals(2, images.size());
        assertTrue(!sent.isEmpty());

        final File copy = new File(app.getFilesDir(), "copy.png");
        final List<DownInfo> done = new ArrayList<>();
        // DownInfo pairs the target path with the returned address; only onNext is used, as the
        // sign that the file is written.
        Download.getInstance().startDown(new DownInfo(copy.getPath(), images.get(1).getImgUrl(), new HttpProgressOnNextListener<DownInfo>() {
            @Override
            public void onNext(DownInfo info) {
                done.add(info);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
            }
        }));
        StubServerRule.await(() -> !done.isEmpty());
        // The copy matches b.png byte for byte, so the uploaded content was stored intact.
        assertArrayEquals(new byte[] {4, 5, 6, 7}, Files.readAllBytes(copy.toPath()));
    }
}
