/*
 * Builds degree/minute/second text for GPS coordinates: latitudeRef gives the hemisphere letter
 * and convert the unsigned rational triple. Both methods write into one shared buffer, so convert
 * is synchronized.
 */
package co.belrabex.hypersnapsdk.utils;

public abstract class GPSHelper {

    public static StringBuilder coordinateBuffer = new StringBuilder(20);


    public static String latitudeRef(double lat) {
        return (lat < 0.0d) ? "S" : "N";
    }

    // Formats a coordinate as degrees/minutes/seconds rationals
    public static synchronized final String convert(double coordinate) {

        coordinate = Math.abs(coordinate);
        int degrees = (int) coordinate;
        // Minutes and seconds are truncated, not rounded; for 12.5 this gives degrees 12, minutes
        // 30 and seconds 0, so the result is 12/1,30/1,0/1000.
        coordinate = coordinate * 60 - degrees * 60;
        int minutes = (int) coordinate;

        coordinate = (coordinate * 60 - minutes * 60) * 1000;
        int seconds = (int) coordinate;

        // Clear the reused buffer
        coordinateBuffer.setLength(0);
        coordinateBuffer.append(degrees).append("/1,").append(minutes).append("/1,").append(seconds).append("/1000");

        return (coordinateBuffer.toString());
    }
}
