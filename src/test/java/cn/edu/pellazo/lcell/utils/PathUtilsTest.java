/*
 * Checks that PathUtils.resourceStr puts a file under the xuexiyuan folder on external storage, in
 * a subfolder chosen by a numeric content-type code.
 */
package cn.edu.pellazo.lcell.utils;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where a download of each content type lands on the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

    @Test
    public void eachContentTypeHasItsFolderAndOthersGoToTemp() {
        String base = Environment.getExternalStorageDirectory() + "/xuexiyuan/";
        assertEquals(base + "lcell/a.pdf", PathUtils.resourceStr(0, "a.pdf"));
        assertEquals(base + "knowledge/b", PathUtils.resourceStr(1, "b"));
        assertEquals(base + "resource/c.mp4", PathUtils.resourceStr(2, "c.mp4"));
        // A code outside 0 to 2, here 7, falls into the temp folder.
        assertEquals(base + "temp/d", PathUtils.resourceStr(7, "d"));
    }
}
