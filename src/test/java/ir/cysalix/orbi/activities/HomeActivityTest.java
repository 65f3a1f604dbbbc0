package ir.cysalix.orbi.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void splashOpensHomeCarousel() throws Exception {
        Host host = Host.boot();
        host.exec("wait 4000");
        String screen = host.exec("screen");
        assertTrue(screen, screen.startsWith("ir.cysalix.orbi.activities.HomeActivity"));
    }
}
