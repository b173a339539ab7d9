/*
 * Fetches a route between two points on its own thread and reports it through an Android Handler.
 * run() fills both coordinates into the endpoint template and issues a GET through
 * HttpClientHelper. It then parses the body, takes the first route's overview_polyline points
 * string and turns it into LatLng values with decodePolyline. Both success and failure arrive only
 * as Handler messages, so the caller starts the thread and reads the message codes. With a null
 * handler the request still runs but nothing is reported.
 */
package com.talletia.rs.task.directions;

import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.talletia.rs.service.HttpClientHelper;
import com.talletia.rs.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsFetcher extends Thread
{
    private final LatLng origin;
    private final LatLng destination;

    /**
     * Created inside run(). It both issues the GET and reads the response body.
     */
    private HttpClientHelper httpRequester;

    /**
     * May be null. Every send in run() checks for null first, so a null handler drops the outcome
     * without error.
     */
    private final Handler handler;

    /**
     * The two %s slots take "lat,lng" strings, with the origin first. The system property
     * rs.directions.url points the service at another host (this machine's directions stand-in).
     */
    private String endpointUrl = System.getProperty("rs.directions.url", "http://maps.google.com/maps/api/directions/json")
            + "?origin=%s&destination=%s&sensor=false";

    public DirectionsFetcher(final LatLng origin, final LatLng destination, Handler handler)
    {
        this.origin = origin;
        this.destination = destination;
        this.handler = handler;
    }

    // Decodes an encoded polyline string (5-bit chunks, zigzag deltas) into coordinates.
    private List<LatLng> decodePolyline(final String encodedPolyline)
    {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encodedPolyline.length();
        // lat and lng accumulate across loop passes because each encoded pair is a delta from the
        // previous point.
        int lat = 0, lng = 0;

        while (index < len)
        {
            int b, shift = 0, result = 0;
            do
            {
                // Each character minus 63 yields six bits. The low five hold value bits, least
                // significant chunk first, and 0x20 means another chunk follows. For example, "AA"
                // gives b=2 twice, so each result is 2, each delta is 1 and the point is (0.00001,
                // 0.00001).
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // An odd result marks a negative delta, which is shifted right and then bit-inverted.
            // For example "@" gives result 1, so the delta is ~0 = -1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do
            {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates were encoded as integers scaled by 1E5, so dividing restores degrees to
            // five decimal places.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(position);
        }
        return poly;
    }

    // Sends 1001 with the decoded route on success, 1002 on failure.
    @Override
    public void run()
    {
        endpointUrl = String.format(endpointUrl,origin.latitude + "," + origin.longitude, destination.latitude + ","
                + destination.longitude);
        try
        {
            httpRequester = new HttpClientHelper();
            HttpResponse response = httpRequester.executeGet(endpointUrl);
            // No response object means no HTTP answer, which is reported as failure code 1002.
            if(response == null){
                if(handler != null){
                    handler.sendEmptyMessage(1002);
                }
                return;
            }
            String body = httpRequester.readBody(response);
            if(StringUtils.isBlank(body)){
                if(handler != null){
                    handler.sendEmptyMessage(1002);
                }
                return;
            }
            JSONObject jsonObject = new JSONObject(body);
            JSONArray routesArray = jsonObject.getJSONArray("routes");
            // Only the first route is read. An empty routes array or a missing key throws
            // JSONException, which the catch below turns into 1002.
            JSONObject overviewPoly = routesArray.getJSONObject(0);
            String encodedPolyline = overviewPoly.getJSONObject("overview_polyline").getString("points");

            if (encodedPolyline.length() > 0)
            {
                List<LatLng> lstPolyline = decodePolyline(encodedPolyline);
                if(handler != null){
                    // obtainMessage sets what to 1001 and puts the decoded List<LatLng> in the
                    // message's obj field for the receiver to cast back.
                    handler.sendMessage(handler.obtainMessage(1001, lstPolyline));
                }
            } else {

                if(handler != null){
                    handler.sendEmptyMessage(1002);
                }
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            if(handler != null){
                handler.sendEmptyMessage(1002);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            if(handler != null){
                handler.sendEmptyMessage(1002);
            }
        }
    }
}
