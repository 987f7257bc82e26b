package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;

/** The EGM96 grid as GPS_info loads it: the app's own WW15MGH.DAC from res/raw. */
public class GeoidModelTest {

    private static final String GRID = "src/main/res/raw/ww15mgh.dac";

    private static double post(int row, int column) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(GRID, "r")) {
            file.seek(2L * (row * 1440L + column));
            return file.readShort() / 100.0;
        }
    }

    @Test
    public void loadsOnlyAWholeGridThenInterpolatesInMetres() throws Exception {
        File cut = File.createTempFile("WW15MGH", ".DAC");
        try (FileOutputStream out = new FileOutputStream(cut)) {
            out.write(new byte[2076478]);
        }
        GeoidModel model = GeoidModel.getInstance();
        assertFalse(model.load(cut.getPath(), "/no/such/file"));
        assertFalse(model.isLoaded());

        assertTrue(model.load(cut.getPath(), GRID));
        // a grid post (the pole, a known EGM96 value), and the middle of a cell (mean of its four posts)
        assertEquals(13.61, model.getGeoidHeight(90, 0), 1e-9);
        double mean = (post(142, 73) + post(142, 74) + post(143, 73) + post(143, 74)) / 4;
        assertEquals(mean, model.getGeoidHeight(54.375, 18.375), 1e-9);
        // west of Greenwich wraps to the columns near 360E, and 359.875E interpolates with column 0
        assertEquals(post(360, 1439), model.getGeoidHeight(0, -0.25), 1e-9);
        assertEquals((post(360, 1439) + post(360, 0)) / 2, model.getGeoidHeight(0, 359.875), 1e-9);
    }
}
