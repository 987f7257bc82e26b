package com.talverix.fishing_tool;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * EGM96 geoid heights from the 15' grid file WW15MGH.DAC: 721 rows from 90N to 90S by 1440
 * columns from 0E to 359.75E, each a big-endian signed 16-bit value in centimetres. One instance
 * serves the whole process; GPS_info loads the grid only while isLoaded() is false.
 */
public class GeoidModel {
    private static final int ROWS = 721;
    private static final int COLUMNS = 1440;
    /**
     * Size of a whole grid file. MainActivity uses the same test before copying it.
     */
    private static final long FILE_SIZE = 2L * ROWS * COLUMNS;
    /**
     * Posts per degree: the grid spacing is a quarter of a degree.
     */
    private static final double POSTS_PER_DEGREE = 4.0;

    private static GeoidModel instance;

    private short[] heights;
    private boolean loaded;

    private GeoidModel() {
    }

    public static GeoidModel getInstance() {
        if (instance == null) {
            instance = new GeoidModel();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads the first of the two paths whose file is whole (exactly FILE_SIZE bytes). Returns
     * false, and isLoaded() stays false, when neither can be read.
     */
    public boolean load(String primaryPath, String fallbackPath) {
        String[] paths = {primaryPath, fallbackPath};
        for (String path : paths) {
            File file = new File(path);
            if (file.length() != FILE_SIZE) {
                continue;
            }
            short[] grid = new short[ROWS * COLUMNS];
            DataInputStream in = null;
            try {
                in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                for (int i = 0; i < grid.length; i++) {
                    grid[i] = in.readShort();
                }
                heights = grid;
                loaded = true;
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Geoid undulation N in metres at the given point, interpolated bilinearly between the four
     * surrounding posts. Orthometric height = ellipsoid height - N. GPS_info calls it only once
     * isLoaded() is true.
     */
    public double getGeoidHeight(double lat, double lon) {
        // wrap the longitude into [0, 360)
        lon = lon % 360.0;
        if (lon < 0) {
            lon += 360.0;
        }

        double row = (90.0 - lat) * POSTS_PER_DEGREE;
        double column = lon * POSTS_PER_DEGREE;

        int row0 = (int) Math.floor(row);
        int column0 = (int) Math.floor(column);
        double rowFraction = row - row0;
        double columnFraction = column - column0;

        // 90S is the last row, and column 1440 is column 0 again
        int row1 = Math.min(row0 + 1, ROWS - 1);
        column0 = column0 % COLUMNS;
        int column1 = (column0 + 1) % COLUMNS;

        double h00 = post(row0, column0);
        double h01 = post(row0, column1);
        double h10 = post(row1, column0);
        double h11 = post(row1, column1);

        double top = h00 + (h01 - h00) * columnFraction;
        double bottom = h10 + (h11 - h10) * columnFraction;
        double centimetres = top + (bottom - top) * rowFraction;
        return centimetres / 100.0;
    }

    private double post(int row, int column) {
        return heights[row * COLUMNS + column];
    }
}
