// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served here) under the
// obfuscated name the code uses: a = onGranted(permissions, all), b = onDenied(permissions, never).
package com.hjq.permissions;

import java.util.List;

public interface b {
    void a(List<String> permissions, boolean all);

    void b(List<String> permissions, boolean never);
}
