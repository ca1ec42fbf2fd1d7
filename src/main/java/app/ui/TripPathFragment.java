/*
 * Shows one trip's route on an osmdroid map. The constructor keeps an encoded path string, and
 * onCreateView decodes it into points. It puts start and end icons on the first and last points,
 * draws the points as a green polyline, and moves the map to the middle of their bounding box.
 * encodePath produces the same delta-coded format, so a string it returns is drawn here at 1e-5
 * degree precision. Decoding and drawing share one try block, so a malformed or null path leaves
 * the map at its fixed starting center with no route.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.listeners.TileUrlProvider;
import app.resources.ColorRes;
import app.resources.DrawableResources;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;
import preference.DialogHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public final class TripPathFragment extends Fragment {
  /**
   * first is the root, second the back button and third the MapView; it is set in onCreateView and
   * cleared in onDestroy.
   */
  public DialogHolder binding;
  public final String encodedPath;
  public IMapController mapController;

  public TripPathFragment(String encodedPath) {
    this.encodedPath = encodedPath;
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View rootView = inflater.inflate(LayoutResources.fragment_trip_path, container, false);
    int id = ViewIds.btnBack;
    AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildView(id, rootView);
    if (btnBack != null) {
      id = ViewIds.map;
      MapView map = (MapView) ViewUtils.findChildView(id, rootView);
      if (map != null) {
        binding = new DialogHolder(
                (RelativeLayout) rootView,
                btnBack,
                map,10
        );
        TileUrlProvider tileSource = new TileUrlProvider (
                "Thunderforest",
                0,
                18,
                256,
                ".png",
                new String[] { "https://b.tile.thunderforest.com/transport/" }, 2
        );
        ((MapView)binding.third).setTileSource (tileSource);
        ((MapView)binding.third).getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        ((MapView)binding.third).setMultiTouchControls(true);
        // The map starts at this fixed point before the path is read, and stays there if decoding
        // throws.
        mapController = ((MapView)binding.third).getController();
        GeoPoint gp = new GeoPoint(36.312435, 59.564129);
        mapController.setCenter(gp);
        try {
          // Decode the encoded path string into a list of locations
          String encoded = encodedPath;
          int len = encoded.length();
          // lat and lng carry over from point to point because each value in the string is a
          // difference from the previous point, in units of 1e-5 degrees.
          int index = 0, lat = 0, lng = 0;
          ArrayList<Location> latLngList = new ArrayList<>();
          decode:
          while (index < len) {
            // Each value is read in 5-bit groups, low group first. Starting result at 1 and
            // subtracting 64 instead of 63 cancel out: for "dJ", 'd' gives 36, not below 31, so
            // result is 1 + 36 = 37. 'J' then gives 10, so result becomes 37 + (10 << 5) = 357,
            // which equals 5 + 11 * 32 from the plain groups.
            int shift = 0, result = 1;
            while (true) {
              int nextIndex = index + 1;
              int b = encoded.charAt(index) - 63 - 1;
              result += b << shift;
              shift += 5;
              // A value below 31 here means a character below 95, which is the last group of a
              // value; the latitude ends and the same point's longitude is read next.
              if (b < 0x1f) {
                // The lowest bit holds the sign: 357 is odd, so the delta is ~(357 >> 1) = ~178 =
                // -179, that is -0.00179 degrees.
                lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
                shift = 0;
                result = 1;
                while (true) {
                  // index moves past each longitude character. A string that ends mid-value makes
                  // charAt throw StringIndexOutOfBoundsException, which the catch below prints.
                  index = nextIndex + 1;
                  int b2 = encoded.charAt(nextIndex) - 63 - 1;
                  result += b2 << shift;
                  shift += 5;
                  if (b2 < 0x1f) {
                    lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
                    // A point is added only after both its latitude and longitude are complete;
                    // the provider string only labels the Location.
                    Location loc = new Location("jordan");
                    loc.setLatitude(lat * 1E-5);
                    loc.setLongitude(lng * 1E-5);
                    latLngList.add(loc);
                    continue decode;
                  }
                  nextIndex = index;
                }
              }
              index = nextIndex;
            }
          }

          // The start icon goes on the first point and the end icon on the last; a one-point path
          // gets both on the same spot.
          if (latLngList.size() > 0) {
            Resources res = getResources();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap origStart = BitmapFactory.decodeResource(res, DrawableResources.start_point);
            Bitmap bmpStart = origStart.copy(config, true);
            Bitmap origEnd = BitmapFactory.decodeResource(getResources(), DrawableResources.end_point);
            Bitmap bmpEnd = origEnd.copy(config, true);
            addMarker(latLngList.get(0), bmpStart);
            addMarker(latLngList.get(latLngList.size() - 1), bmpEnd);
          }

          Polyline polyline = new Polyline((MapView)binding.third, false, false);
          // The black 10-pixel outline set here is replaced below by a green 14-pixel one; the
          // stroke style and antialiasing set here remain.
          Paint paint = polyline.getOutlinePaint();
          paint.setColor(Color.BLACK);
          paint.setStrokeWidth(10.0f);
          paint.setStyle(Paint.Style.STROKE);
          paint.setAntiAlias(true);

          // With no info window, a tap on the route opens no bubble.
          polyline.setInfoWindow(null);

          for (int idx = 0; idx < latLngList.size(); idx++) {
            Location loc = latLngList.get(idx);
            polyline.addPoint(new GeoPoint(loc.getLatitude(), loc.getLongitude()));
          }

          polyline.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
          polyline.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
          int greenColor = requireContext().getColor(ColorRes.green);
          polyline.getOutlinePaint().setColor(greenColor);
          polyline.getOutlinePaint().setStrokeWidth(14.0f);

          // Starting the minimums at Double.MAX_VALUE and the maximums at -Double.MAX_VALUE lets
          // the first point set all four bounds.
          double minLat = Double.MAX_VALUE;
          double maxLat = -Double.MAX_VALUE;
          double minLng = Double.MAX_VALUE;
          double maxLng = -Double.MAX_VALUE;

          Iterator it = latLngList.iterator();
          while (it.hasNext()) {
            Location current = (Location) it.next();
            if (current.getLatitude() < minLat) {
              minLat = current.getLatitude();
            }
            if (current.getLatitude() > maxLat) {
              maxLat = current.getLatitude();
            }
            if (current.getLongitude() < minLng) {
              minLng = current.getLongitude();
            }
            if (current.getLongitude() > maxLng) {
              maxLng = current.getLongitude();
            }
          }

          // The center is the midpoint of the bounding box, not the average of the points. For
          // example, latitudes 1 and 3 with longitudes 10 and 20 give (2, 15). Zoom is fixed at 14
          // whatever the route's extent, and the duration is zero.
          GeoPoint center = new GeoPoint((minLat + maxLat) / 2.0, (minLng + maxLng) / 2.0);
          Double zoomLevel = 14.0;
          Long duration = 0L;
          mapController.animateTo(center, zoomLevel, duration);

          ((MapView)binding.third).getOverlays().add(polyline);
          ((MapView)binding.third).invalidate();
        } catch (Exception e) {
          e.printStackTrace();
        }

        AppCompatImageView back = (AppCompatImageView) binding.second;
        // The back button gets ActionClickListener action 18 with this fragment.
        back.setOnClickListener(new ActionClickListener(18, this));

        return ((RelativeLayout) binding.first);
      }
    }
    String msg = "Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id));
    throw new NullPointerException(msg);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    binding = null;
  }

  /**
   * Encodes points as the path strings this screen decodes: latitude and longitude deltas in
   * 1e-5 degrees, each in 5-bit groups offset by 63.
   */
  public static String encodePath(List<Location> locations) {
    StringBuilder path = new StringBuilder();
    long lastLat = 0, lastLng = 0;
    for (Location location : locations) {
      // Rounding each coordinate before taking differences means every delta is between already
      // rounded values. Decoding then gives back exactly the rounded coordinates, and errors do
      // not add up along the path.
      long lat = Math.round(location.getLatitude() * 1E5);
      long lng = Math.round(location.getLongitude() * 1E5);
      encodeValue(lat - lastLat, path);
      encodeValue(lng - lastLng, path);
      lastLat = lat;
      lastLng = lng;
    }
    return path.toString();
  }

  private static void encodeValue(long value, StringBuilder path) {
    // Moves the sign into the lowest bit so the loop only sees non-negative values: -179 becomes
    // ~(-358) = 357, and 179 becomes 358.
    value = value < 0 ? ~(value << 1) : value << 1;
    // Every group except the last carries 0x20 to show more follow. For 357 this gives (0x20 | 5)
    // + 63 = 'd', then 11 + 63 = 'J', so -179 encodes as "dJ".
    while (value >= 0x20) {
      path.append((char) ((0x20 | (value & 0x1f)) + 63));
      value >>= 5;
    }
    path.append((char) (value + 63));
  }

  public final void addMarker(Location loc, Bitmap bmp) {
    // Anchor (0, 0) puts the icon's top-left corner on the point.
    int anchor = 0;
    // This reads binding, so it only works between onCreateView and onDestroy.
    Marker marker = new Marker((MapView)binding.third);
    marker.setAnchor(anchor, anchor);
    double lat = loc.getLatitude();
    double lng = loc.getLongitude();
    GeoPoint gp = new GeoPoint(lat, lng, 0.0);
    marker.setPosition(gp);
    Configuration.getInstance();
    Resources res = getResources();
    Drawable drawable = new BitmapDrawable(res, bmp);
    marker.setIcon(drawable);
    // A tap on a path end is taken without opening a bubble.
    marker.setOnMarkerClickListener((tapped, mapView) -> true);
    ((MapView)binding.third).getOverlays().add(marker);
  }
}
