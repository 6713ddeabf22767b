package rallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void initSendsInitSuccessOnce() throws Exception {
        assertSame(activity, JniHelper.activity);
        JniHelper.ReinitSDK();
        assertEquals("INIT_SUCCESS", awaitResult(0)[1]);
    }
}
