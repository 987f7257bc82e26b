/*
 * Maps settings choices, given as zero-based list positions, to the values used elsewhere:
 * conversion factors, unit labels, map types, polyline widths and colors. It also parses zoom
 * strings and formats numbers and second counts. All methods are static and keep no state. Factors
 * come back as decimal strings rather than numbers, and each factor method has a label method that
 * reads the same positions. getSpeedFactor, getKnotConversion and getSpeedUnitLabel share one
 * speed order, and getKnotsFactor with getSpeedLabel share another. getLengthConversion,
 * getNauticalConversion and getDistanceUnitLabel share one distance order, and getNmiFactor with
 * getDistanceLabel share another. Positions outside a method's range fall back to a fixed default
 * instead of throwing.
 */
package com.talverix.fishing_tool;

import android.graphics.Color;

import java.util.concurrent.TimeUnit;

public class UnitConverter {

    /**
     * Turns a position into whole metres: position 4 gives 5, 9 gives 30 and 16 gives 500, while
     * positions 0 to 3 return themselves. Any position outside 0..16, negatives included, returns
     * 4.
     */
    public static int getMinimumDistance(int spinner_interval_selected) {

        // The steps widen as the position grows: 5, 10, 15, 20, 25 and 30 metres, then 50, 75 and
        // 100, then 200 to 500 in hundreds.
        if (spinner_interval_selected == 0) {
            return 0;
        } else if (spinner_interval_selected == 1) {
            return 1;
        } else if (spinner_interval_selected == 2) {
            return 2;
        } else if (spinner_interval_selected == 3) {
            return 3;
        } else if (spinner_interval_selected == 4) {
            return 5;
        } else if (spinner_interval_selected == 5) {
            return 10;
        } else if (spinner_interval_selected == 6) {
            return 15;
        } else if (spinner_interval_selected == 7) {
            return 20;
        } else if (spinner_interval_selected == 8) {
            return 25;
        } else if (spinner_interval_selected == 9) {
            return 30;
        } else if (spinner_interval_selected == 10) {
            return 50;
        } else if (spinner_interval_selected == 11) {
            return 75;
        } else if (spinner_interval_selected == 12) {
            return 100;
        } else if (spinner_interval_selected == 13) {
            return 200;
        } else if (spinner_interval_selected == 14) {
            return 300;
        } else if (spinner_interval_selected == 15) {
            return 400;
        } else if (spinner_interval_selected == 16) {
            return 500;
        } else return 4;

    }

    /**
     * Accepts only the exact strings "2" to "21". For digit-only text, equalsIgnoreCase behaves
     * like equals. Anything else, such as "1", "22", "05" or " 5", gives 18. A null argument
     * throws NullPointerException on the first comparison.
     */
    public static int parseZoomLevel(String defaultZoomLevel) {

        if (defaultZoomLevel.equalsIgnoreCase("2")) {
            return 2;
        } else if (defaultZoomLevel.equalsIgnoreCase("3")) {
            return 3;
        } else if (defaultZoomLevel.equalsIgnoreCase("4")) {
            return 4;
        } else if (defaultZoomLevel.equalsIgnoreCase("5")) {
            return 5;
        } else if (defaultZoomLevel.equalsIgnoreCase("6")) {
            return 6;
        } else if (defaultZoomLevel.equalsIgnoreCase("7")) {
            return 7;
        } else if (defaultZoomLevel.equalsIgnoreCase("8")) {
            return 8;
        } else if (defaultZoomLevel.equalsIgnoreCase("9")) {
            return 9;
        } else if (defaultZoomLevel.equalsIgnoreCase("10")) {
            return 10;
        } else if (defaultZoomLevel.equalsIgnoreCase("11")) {
            return 11;
        } else if (defaultZoomLevel.equalsIgnoreCase("12")) {
            return 12;
        } else if (defaultZoomLevel.equalsIgnoreCase("13")) {
            return 13;
        } else if (defaultZoomLevel.equalsIgnoreCase("14")) {
            return 14;
        } else if (defaultZoomLevel.equalsIgnoreCase("15")) {
            return 15;
        } else if (defaultZoomLevel.equalsIgnoreCase("16")) {
            return 16;
        } else if (defaultZoomLevel.equalsIgnoreCase("17")) {
            return 17;
        } else if (defaultZoomLevel.equalsIgnoreCase("18")) {
            return 18;
        } else if (defaultZoomLevel.equalsIgnoreCase("19")) {
            return 19;
        } else if (defaultZoomLevel.equalsIgnoreCase("20")) {
            return 20;
        } else if (defaultZoomLevel.equalsIgnoreCase("21")) {
            return 21;
        } else
            return 18;

    }

    /**
     * Drops the ".0" from whole values and otherwise uses Double.toString: 3.0 gives "3", 2.5
     * gives "2.5" and 0.0001 gives "1.0E-4". The cast truncates toward zero, so -2.7 becomes -2,
     * which differs from -2.7 and takes the %s branch.
     */
    public static String formatNumber(double number) {
        String resultForReturn;
        long truncatedDouble = (long) number;

        // For NaN the cast yields 0 and the comparison fails, giving "NaN". Beyond long range the
        // cast clamps to Long.MAX_VALUE, so 1e20 fails the test and prints as "1.0E20".
        if (number == truncatedDouble) {
            resultForReturn = String.format("%d", truncatedDouble);
        } else {
            resultForReturn = String.format("%s", number);
        }
        return resultForReturn;
    }

    /**
     * Treats the argument as seconds and prints hours, minutes and seconds, each zero-padded to
     * two digits. For 3725 that is 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, giving
     * "01:02:05". Hours are never folded into days: 90000 gives "25:00:00", and 360000 widens the
     * field to "100:00:00".
     */
    public static String formatDuration(long duration) {
        int hours = (int) TimeUnit.SECONDS.toHours(duration);
        int minute = (int) TimeUnit.SECONDS.toMinutes(duration) % 60;
        // toSeconds on the SECONDS unit returns its argument unchanged, so this is the duration
        // modulo 60.
        int second = (int) TimeUnit.SECONDS.toSeconds(duration) % 60;

        String formatedDuration = String.format("%02d:%02d:%02d", hours, minute, second);

        return formatedDuration;
    }

    /**
     * Returns milliseconds on a scale separate from getMinimumDistance: position 4 gives 5000 (5
     * s), 8 gives 60000 (1 min) and 14 gives 1200000 (20 min). Position 0 gives 0, and anything
     * outside 0..14 gives 10.
     */
    public static int getIntervalMillis(int spinner_interval_selected) {

        int returnValue;

        if (spinner_interval_selected == 0) {
            returnValue = 0;
        } else if (spinner_interval_selected == 1) {
            returnValue = 1000;
        } else if (spinner_interval_selected == 2) {
            returnValue = 2000;
        } else if (spinner_interval_selected == 3) {
            returnValue = 3000;
        } else if (spinner_interval_selected == 4) {
            returnValue = 5000;
        } else if (spinner_interval_selected == 5) {
            returnValue = 10000;
        } else if (spinner_interval_selected == 6) {
            returnValue = 20000;
        } else if (spinner_interval_selected == 7) {
            returnValue = 30000;
        } else if (spinner_interval_selected == 8) {
            returnValue = 60000;
        } else if (spinner_interval_selected == 9) {
            returnValue = 120000;
        } else if (spinner_interval_selected == 10) {
            returnValue = 180000;
        } else if (spinner_interval_selected == 11) {
            returnValue = 300000;
        } else if (spinner_interval_selected == 12) {
            returnValue = 600000;
        } else if (spinner_interval_selected == 13) {
            returnValue = 900000;
        } else if (spinner_interval_selected == 14) {
            returnValue = 1200000;
        } else returnValue = 10;

        return returnValue;
    }

    /**
     * Returns the multiplier from metres per second to the chosen unit: 1 m/s is 3.6 km/h,
     * 2.23693629 mph or 1.94384449 knots. So 5 m/s at position 0 becomes 5 × 3.6 = 18 km/h.
     * Unknown positions use the knots factor, matching the " knots" fallback of getSpeedUnitLabel.
     */
    public static String getSpeedFactor(int spinner_speed_unit_selection) {

        String speedFactor;
        
        if (spinner_speed_unit_selection == 0) {//KILOMETERS_PER_HOUR------------------
            speedFactor = "3.6";
        } else if (spinner_speed_unit_selection == 1) {//METERS_PER_SEC---------------------------------
            speedFactor = "1";
        } else if (spinner_speed_unit_selection == 2) {//MILES_PER_HOUR--------------------
            speedFactor = "2.23693629";
        } else if (spinner_speed_unit_selection == 3) {//KNOTS----------------------------------
            speedFactor = "1.94384449";
        } else {
            speedFactor = "1.94384449";
        }

        return speedFactor;
    }

    /**
     * Returns the multiplier from knots to the chosen unit, in the getSpeedFactor order: one knot
     * is 1.852 km/h, about 0.5144 m/s and about 1.1508 mph. So 10 knots at position 0 gives 18.52
     * km/h. Position 3 and unknown positions give 1, leaving knots unchanged.
     */
    public static String getKnotConversion(int spinner_speed_unit_selection) {

        String distanceFactor;

        if (spinner_speed_unit_selection == 0) {//KILOMETERS_PER_HOUR------------------
            distanceFactor = "1.852";
        } else if (spinner_speed_unit_selection == 1) {//METERS_PER_SEC---------------------------------
            distanceFactor = "0.51444444444";
        } else if (spinner_speed_unit_selection == 2) {//MILES_PER_HOUR--------------------
            distanceFactor = "1.1507794480136";
        } else if (spinner_speed_unit_selection == 3) {//KNOTS----------------------------------
            distanceFactor = "1";
        } else {
            distanceFactor = "1";
        }

        return distanceFactor;
    }

    /**
     * Every label begins with a space, so appending it to a number such as "18" yields "18 km/h".
     */
    public static String getSpeedUnitLabel(int spinner_speed_unit_selection) {

        String speedUnitLabel;

        if (spinner_speed_unit_selection == 0) {//KILOMETERS_PER_HOUR------------------
            speedUnitLabel = " km/h";
        } else if (spinner_speed_unit_selection == 1) {//METERS_PER_SEC---------------------------------
            speedUnitLabel = " m/s";
        } else if (spinner_speed_unit_selection == 2) {//MILES_PER_HOUR--------------------
            speedUnitLabel = " mph";
        } else if (spinner_speed_unit_selection == 3) {//KNOTS----------------------------------
            speedUnitLabel = " knots";
        } else {
            speedUnitLabel = " knots";
        }

        return speedUnitLabel;
    }

    /**
     * Metres-to-feet multiplier: position 1 gives 3.280839895, so 10 m shows as about 32.81 ft.
     * Position 0 and every other value give 1.
     */
    public static String getFeetFactor(int spinner_length_unit_selection) {

        String feetFactor;

        if (spinner_length_unit_selection == 0) {//METERS-----------------------------------------------------
            feetFactor = "1";
        } else if (spinner_length_unit_selection == 1) {//FEET------------------------------
            feetFactor = "3.280839895";
        } else {
            feetFactor = "1";
        }

        return feetFactor;
    }

    /**
     * Reads the positions of getFeetFactor. Unknown positions fall back to " meters", the unit
     * that factor 1 leaves in place.
     */
    public static String getLengthUnitLabel(int spinner_length_unit_selection) {

        String lengthUnitLabel;

        if (spinner_length_unit_selection == 0) {//METERS-----------------------------------------------------
            lengthUnitLabel = " meters";
        } else if (spinner_length_unit_selection == 1) {//FEET------------------------------
            lengthUnitLabel = " feet";
        } else {
            lengthUnitLabel = " meters";
        }

        return lengthUnitLabel;
    }

    /**
     * Returns exactly what getFeetFactor returns for every position, but the two tables are
     * separate, so editing one does not change the other.
     */
    public static String getAltitudeFeetFactor(int spinner_length_unit_selection) {

        String feetFactor;

        if (spinner_length_unit_selection == 0) {//METERS-----------------------------------------------------
            feetFactor = "1";
        } else if (spinner_length_unit_selection == 1) {//FEET------------------------------
            feetFactor = "3.280839895";
        } else {
            feetFactor = "1";
        }

        return feetFactor;
    }

    /**
     * Mirrors getLengthUnitLabel for altitude values scaled by getAltitudeFeetFactor.
     */
    public static String getAltitudeUnitLabel(int spinner_length_unit_selection) {

        String altitudeUnitLabel;

        if (spinner_length_unit_selection == 0) {//METERS-----------------------------------------------------
            altitudeUnitLabel = " meters";
        } else if (spinner_length_unit_selection == 1) {//FEET------------------------------
            altitudeUnitLabel = " feet";
        } else {
            altitudeUnitLabel = " meters";
        }

        return altitudeUnitLabel;
    }

    /**
     * Gives the map type for a position, in the getMapTypeName order: 0 gives 4 (hybrid) and 3 gives
     * 1 (normal). Unknown positions give 4.
     */
    public static int getMapType(int spinner_default_map_type_selection) {

        // The results are the Google Maps map type codes. Position 1 gives 3 (terrain) and
        // position 2 gives 2 (satellite), so the value can go straight to GoogleMap.setMapType.
        int mapType;

        if (spinner_default_map_type_selection == 0) {//HYBRID-----------------------------------------------------
            mapType = 4;
        } else if (spinner_default_map_type_selection == 1) {//TERRAIN------------------------------
            mapType = 3;
        } else if (spinner_default_map_type_selection == 2) {//SATELLITE-----------------------------------------------------
            mapType = 2;
        } else if (spinner_default_map_type_selection == 3) {//NORMAL------------------------------
            mapType = 1;
        } else {
            mapType = 4;
        }

        return mapType;
    }

    /**
     * Reads the same positions as getMapType, and its "Hybrid" fallback matches that method's
     * fallback of 4.
     */
    public static String getMapTypeName(int spinner_default_map_type_selection) {

        String mapTypeName;

        if (spinner_default_map_type_selection == 0) {//HYBRID-----------------------------------------------------
            mapTypeName = "Hybrid";
        } else if (spinner_default_map_type_selection == 1) {//TERRAIN------------------------------
            mapTypeName = "Terrain";
        } else if (spinner_default_map_type_selection == 2) {//SATELLITE-----------------------------------------------------
            mapTypeName = "Satellite";
        } else if (spinner_default_map_type_selection == 3) {//NORMAL------------------------------
            mapTypeName = "Normal";
        } else {
            mapTypeName = "Hybrid";
        }

        return mapTypeName;
    }

    /**
     * Metres-to-unit multipliers in the order metres, kilometres, feet, yards, miles, nautical
     * miles. For example 1000 m × 0.001 = 1 km, and 1852 m × 0.00053995680345572 ≈ 1 nmi. Unknown
     * positions use the nautical factor, matching the " nmi" fallback of getDistanceUnitLabel.
     */
    public static String getLengthConversion(int spinner_length_unit_selection) {

        String lengthConversion;

        if (spinner_length_unit_selection == 0) {//METERS-----------------------------------------------------
            lengthConversion = "1";
        } else if (spinner_length_unit_selection == 1) {//KILOMETERS------------------------------
            lengthConversion = "0.001";
        } else if (spinner_length_unit_selection == 2) {//FEET------------------------------------------------
            lengthConversion = "3.280839895";
        } else if (spinner_length_unit_selection == 3) {//YARDS----------------------------------------------------
            lengthConversion = "1.0936132983";
        } else if (spinner_length_unit_selection == 4) {//MILE----------------------------------------------------
            lengthConversion = "0.00062137119223733";
        } else if (spinner_length_unit_selection == 5) {//NAUTICAL------------------------------------------------
            lengthConversion = "0.00053995680345572";
        } else {
            lengthConversion = "0.00053995680345572";
        }

        return lengthConversion;
    }

    /**
     * Works the other way from getLengthConversion at the same positions: it multiplies a distance
     * in nautical miles. So 2 nmi gives 3704 m at position 0 and 3.704 km at position 1. Position
     * 5 and unknown positions give 1.
     */
    public static String getNauticalConversion(int spinner_distance_unit_selection) {

        String nauticalConversion;

        if (spinner_distance_unit_selection == 0) {//METER----------------------
            nauticalConversion = "1852";
        } else if (spinner_distance_unit_selection == 1) {//KILOMETER------------------------------
            nauticalConversion = "1.852";
        } else if (spinner_distance_unit_selection == 2) {//FEET-------------------------
            nauticalConversion = "6076.11548556";
        } else if (spinner_distance_unit_selection == 3) {//YARD--------------------------
            nauticalConversion = "2025.37182852";
        } else if (spinner_distance_unit_selection == 4) {//MILE------------------------------
            nauticalConversion = "1.15077944802";
        } else if (spinner_distance_unit_selection == 5) {//NAUTICAL-----------------------------------------------------
            nauticalConversion = "1";
        } else {
            nauticalConversion = "1";
        }

        return nauticalConversion;
    }

    /**
     * Labels for the positions used by getLengthConversion and getNauticalConversion.
     */
    public static String getDistanceUnitLabel(int spinner_distance_unit_selection) {

        String distanceUnitLabel;

        if (spinner_distance_unit_selection == 0) {//METER----------------------
            distanceUnitLabel = " m";
        } else if (spinner_distance_unit_selection == 1) {//KILOMETER------------------------------
            distanceUnitLabel = " km";
        } else if (spinner_distance_unit_selection == 2) {//FEET-------------------------
            distanceUnitLabel = " ft";
        } else if (spinner_distance_unit_selection == 3) {//YARD--------------------------
            distanceUnitLabel = " yd";
        } else if (spinner_distance_unit_selection == 4) {//MILE------------------------------
            distanceUnitLabel = " mi";
        } else if (spinner_distance_unit_selection == 5) {//NAUTICAL-----------------------------------------------------
            distanceUnitLabel = " nmi";
        } else {
            distanceUnitLabel = " nmi";
        }

        return distanceUnitLabel;
    }

    /**
     * Positions 0 to 9 give 2 × (position + 1), so 5 gives 12. Positions 10 to 12 step by five to
     * 25, 30 and 35. Unknown positions give 4, which is the width of position 1, not position 0.
     */
    public static int getLineWidth(int spinner_polyline_width_selection) {

        int line_width;

        if (spinner_polyline_width_selection == 0) {//2-----------------------------------------------------
            line_width = 2;
        } else if (spinner_polyline_width_selection == 1) {//4------------------------------
            line_width = 4;
        } else if (spinner_polyline_width_selection == 2) {//6-----------------------------------------------------
            line_width = 6;
        } else if (spinner_polyline_width_selection == 3) {//8------------------------------
            line_width = 8;
        } else if (spinner_polyline_width_selection == 4) {//10-----------------------------------------------------
            line_width = 10;
        } else if (spinner_polyline_width_selection == 5) {//12------------------------------
            line_width = 12;
        } else if (spinner_polyline_width_selection == 6) {//14-----------------------------------------------------
            line_width = 14;
        } else if (spinner_polyline_width_selection == 7) {//16------------------------------
            line_width = 16;
        } else if (spinner_polyline_width_selection == 8) {//18-----------------------------------------------------
            line_width = 18;
        } else if (spinner_polyline_width_selection == 9) {//20------------------------------
            line_width = 20;
        } else if (spinner_polyline_width_selection == 10) {//25-----------------------------------------------------
            line_width = 25;
        } else if (spinner_polyline_width_selection == 11) {//30------------------------------
            line_width = 30;
        } else if (spinner_polyline_width_selection == 12) {//35-----------------------------------------------------
            line_width = 35;
        } else {
            line_width = 4;
        }

        return line_width;
    }

    /**
     * Returns Android Color int constants. Unknown positions fall back to Color.RED, the same as
     * position 0.
     */
    public static int getColorValue(int spinner_polyline_color_selection){

        int colorValue;

        if (spinner_polyline_color_selection == 0) {//RED----------------------
            colorValue = Color.RED;
        } else if (spinner_polyline_color_selection == 1) {//BLUE------------------------------
            colorValue = Color.BLUE;
        } else if (spinner_polyline_color_selection == 2) {//GREEN-------------------------
            colorValue = Color.GREEN;
        } else if (spinner_polyline_color_selection == 3) {//BLACK--------------------------
            colorValue = Color.BLACK;
        } else if (spinner_polyline_color_selection == 4) {//YELLOW------------------------------
            colorValue = Color.YELLOW;
        } else if (spinner_polyline_color_selection == 5) {//CYAN-----------------------------------------------------
            colorValue = Color.CYAN;
        } else if (spinner_polyline_color_selection == 6) {//GRAY-----------------------------------------------------
            colorValue = Color.GRAY;
        } else if (spinner_polyline_color_selection == 7) {//LTGRAY-----------------------------------------------------
            colorValue = Color.LTGRAY;
        } else if (spinner_polyline_color_selection == 8) {//DKGRAY-----------------------------------------------------
            colorValue = Color.DKGRAY;
        } else if (spinner_polyline_color_selection == 9) {//WHITE-----------------------------------------------------
            colorValue = Color.WHITE;
        } else if (spinner_polyline_color_selection == 10) {//MAGENTA-----------------------------------------------------
            colorValue = Color.MAGENTA;
        } else {
            colorValue = Color.RED;
        }

        return colorValue;
    }

    /**
     * Holds the same metres-per-second multipliers as getSpeedFactor, but in the order knots,
     * km/h, m/s, mph. So position 0 here matches position 3 there, with more digits:
     * 1.9438444924574 against 1.94384449. A position meant for one method selects a different unit
     * in the other.
     */
    public static String getKnotsFactor(int spinner_speed_unit_selection) {

        String knotsFactor;

        if (spinner_speed_unit_selection == 0) {//KNOTS----------------------------------
            knotsFactor = "1.9438444924574";
        } else if (spinner_speed_unit_selection == 1) {//KILOMETERS_PER_HOUR------------------
            knotsFactor = "3.6";
        } else if (spinner_speed_unit_selection == 2) {//METERS_PER_SEC---------------------------------
            knotsFactor = "1";
        } else if (spinner_speed_unit_selection == 3) {//MILES_PER_HOUR--------------------
            knotsFactor = "2.2369362920544";
        } else {
            knotsFactor = "1.9438444924574";
        }

        return knotsFactor;
    }
    /**
     * Labels in the getKnotsFactor order. Unknown positions give " knots", matching that method's
     * fallback factor.
     */
    public static String getSpeedLabel(int spinner_speed_unit_selection) {

        String speedLabel;

        if (spinner_speed_unit_selection == 0) {//KNOTS----------------------------------
            speedLabel = " knots";
        } else if (spinner_speed_unit_selection == 1) {//KILOMETERS_PER_HOUR------------------
            speedLabel = " km/h";
        } else if (spinner_speed_unit_selection == 2) {//METERS_PER_SEC---------------------------------
            speedLabel = " m/s";
        } else if (spinner_speed_unit_selection == 3) {//MILES_PER_HOUR--------------------
            speedLabel = " mph";
        } else {
            speedLabel = " knots";
        }

        return speedLabel;
    }

    /**
     * Metres-to-unit multipliers in the order nautical miles, kilometres, metres, miles. So 5000 m
     * is about 2.7 nmi at position 0 and about 3.107 mi at position 3. Unknown positions give the
     * nautical factor.
     */
    public static String getNmiFactor(int spinner_distance_unit_selection) {

        String nmi_factor;

        if (spinner_distance_unit_selection == 0) {//NAUTICAL--------------------------------
            nmi_factor = "0.00053995680345572";
        } else if (spinner_distance_unit_selection == 1) {//KILOMETERS------------------
            nmi_factor = "0.001";
        } else if (spinner_distance_unit_selection == 2) {//METERS--------------------------------
            nmi_factor = "1";
        } else if (spinner_distance_unit_selection == 3) {//MILES------------------------
            nmi_factor = "0.00062137119223733";
        } else {
            nmi_factor = "0.00053995680345572";
        }

        return nmi_factor;
    }

    /**
     * Labels in the getNmiFactor order, with the same nautical fallback.
     */
    public static String getDistanceLabel(int spinner_distance_unit_selection) {

        String distance_label;

        if (spinner_distance_unit_selection == 0) {//NAUTICAL--------------------------------
            distance_label = " nmi";
        } else if (spinner_distance_unit_selection == 1) {//KILOMETERS------------------
            distance_label = " km";
        } else if (spinner_distance_unit_selection == 2) {//METERS--------------------------------
            distance_label = " m";
        } else if (spinner_distance_unit_selection == 3) {//MILES------------------------
            distance_label = " mi";
        } else {
            distance_label = " nmi";
        }

        return distance_label;
    }

    /**
     * Returns 1 only for position 2, and 3600 for every other position, negatives included.
     */
    public static int getSecondsPerHour(int spinner_speed_unit_selection) {
        int secondsPerHour;

        if (spinner_speed_unit_selection == 0) {
            secondsPerHour = 3600;
        } else if (spinner_speed_unit_selection == 1) {
            secondsPerHour = 3600;
        } else if (spinner_speed_unit_selection == 2) {
            secondsPerHour = 1;
        } else {
            secondsPerHour = 3600;
        }

        return secondsPerHour;
    }
}
