/*
 * Supplies the location details to the shared permission base: request code 31, the label
 * "Location", a manifest lookup that prefers fine over coarse location, and a check of whether
 * device location is switched on. The service check chooses one of three strategies by SDK level.
 * It reports false rather than failing when the context, the location manager or a settings read
 * is unavailable.
 */
package permission.location;

import static android.os.Build.VERSION.SDK_INT;
import static android.provider.Settings.Secure.LOCATION_MODE;
import static android.provider.Settings.Secure.LOCATION_MODE_OFF;
import static android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED;
import static android.provider.Settings.Secure.getInt;
import static android.provider.Settings.Secure.getString;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.location.LocationManagerCompat;

import io.flutter.plugin.common.MethodChannel;

import permission.PermissionBase;

public class LocationPermission extends PermissionBase {

  public LocationPermission(Context context) {
    super(context, 31,"Location",true);
  }

  @Override
  public String permissionName() {
    // Fine is tried first, so a manifest declaring both permissions yields ACCESS_FINE_LOCATION.
    if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
      log("Found '" + Manifest.permission.ACCESS_FINE_LOCATION + "'");
      return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      log("Found '" + Manifest.permission.ACCESS_COARSE_LOCATION + "'");
      return Manifest.permission.ACCESS_COARSE_LOCATION;
    }

    log("You need to define either '" + Manifest.permission.ACCESS_FINE_LOCATION + "' or '" + Manifest.permission.ACCESS_COARSE_LOCATION + "' in app manifest");
    return null;
  }


  @Override
  public void isServiceEnabled(MethodChannel.Result result) {
    // The context comes from the base class. Without it, neither system services nor settings can
    // be reached.
    if (context == null) {
      log("Unable to detect current Activity.");
      result.success(false);
      return;
    }

    // From Android P, LocationManagerCompat asks the location manager directly whether location is
    // enabled.
    if (SDK_INT >= Build.VERSION_CODES.P) {
      LocationManager lm = context.getSystemService(LocationManager.class);
      if (lm == null) {
        result.success(false);
        return;
      }

      result.success(LocationManagerCompat.isLocationEnabled(lm));
      return;
    }

    if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        // Any LOCATION_MODE other than off counts as enabled. A failed settings read answers
        // false.
        result.success(getInt(context.getContentResolver(), LOCATION_MODE) != LOCATION_MODE_OFF);
      } catch (Exception e) {
        e.printStackTrace();
        result.success(false);
      }
      return;
    }

    // Before KitKat: enabled when any location provider is allowed
    try {
      // A null or empty provider list counts as disabled.
      result.success(!TextUtils.isEmpty(getString(context.getContentResolver(), LOCATION_PROVIDERS_ALLOWED)));
    } catch (Exception e) {
      e.printStackTrace();
      result.success(false);
    }
  }
}
