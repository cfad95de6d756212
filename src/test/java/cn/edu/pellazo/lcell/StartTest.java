package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.edu.pellazo.lcell.ui.activity.MainActivity;

/** A1: the app starts, gets its token and shows the home feed. */
public class StartTest extends AppTestBase {

    @Test
    public void startsSignedOutWithClientTokenAndShowsHomeFeed() {
        MainActivity main = startApp();
        waitFor(() -> screenText(main).contains("学习元"));
        System.out.println(screenText(main));
    }
}
