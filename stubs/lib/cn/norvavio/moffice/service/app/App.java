// Plain stand-in for the office suite's service interface (vendor IPC, not served by any registry): the handle of
// an opened office app, passed across the binder.
package cn.norvavio.moffice.service.app;

import android.os.IInterface;

public interface App extends IInterface {
}
