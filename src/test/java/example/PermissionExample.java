package example;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start: plays the engine and the app, and carries out the steps given in -Dcalls, one line
// each. Steps, split by ';':
//   CHANNEL METHOD [grant|deny]   a call over camera, location, storage, notification, photo or
//                                 tools; a request is answered by the user when grant or deny
//   location=on|off, notifications=on|off    the device's settings
//   detachActivity, configChange, detachEngine    the engine's lifecycle, for every plugin
// -Dpermissions lists the app's declared permissions (default CAMERA, ACCESS_FINE_LOCATION,
// WRITE_EXTERNAL_STORAGE).
@RunWith(RobolectricTestRunner.class)
public class PermissionExample {
    @Test
    public void run() {
        String declared = System.getProperty("permissions");
        Host host = new Host(declared == null ? Host.APP_PERMISSIONS : Arrays.stream(declared.split(","))
                .map(String::trim).filter(name -> !name.isEmpty())
                .map(name -> name.contains(".") ? name : "android.permission." + name).toArray(String[]::new));
        Map<String, Host.Reply> pending = new LinkedHashMap<>();
        String[] steps = System.getProperty("calls", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String line = steps[i].trim();
            String[] words = line.split("\\s+");
            if (line.isEmpty()) {
                continue;
            } else if (line.startsWith("location=")) {
                host.setLocationEnabled(line.endsWith("=on"));
            } else if (line.startsWith("notifications=")) {
                host.setNotificationsEnabled(line.endsWith("=on"));
            } else if (line.equals("detachActivity")) {
                host.detachFromActivity();
            } else if (line.equals("configChange")) {
                host.configChange();
            } else if (line.equals("detachEngine")) {
                host.detachFromEngine();
            } else if (words.length >= 2) {
                Host.Reply reply = host.call(words[0], words[1]);
                if (reply.listened && reply.answers.isEmpty() && words.length > 2) {
                    host.answer(words[2].equals("grant"));
                }
                line += " -> " + reply;
                if (reply.listened && reply.answers.isEmpty()) {
                    pending.put("step " + (i + 1) + ", " + words[0] + " " + words[1], reply);
                }
            } else {
                line += " -> unknown step";
            }
            System.out.println(line);
            pending.entrySet().removeIf(earlier -> {
                if (earlier.getValue().answers.isEmpty()) {
                    return false;
                }
                System.out.println("  earlier " + earlier.getKey() + " -> " + earlier.getValue());
                return true;
            });
        }
        host.detachFromActivity();
        host.detachFromEngine();
    }
}
