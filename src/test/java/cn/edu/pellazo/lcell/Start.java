package cn.edu.pellazo.lcell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.edu.pellazo.lcell.ui.activity.MainActivity;

/**
 * The start command (README): the host's part only. Starts the replacement server with its seed data,
 * launches the launcher activity under Robolectric as the host does, lets it fetch its token and the
 * home tab's data, then prints what the first screen shows and writes a screenshot to target/.
 * Not a test: surefire runs it only when named, `mvn -B test -Dtest=Start`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        // the home tab's list has the server's data, and its other answers have landed too
        RecyclerView home = main.findViewById(R.id.rv_home);
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        ContentViews.settle();
        System.out.println("=== first screen ===\n" + screenText(main));
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: target/start.png ===");
    }
}
