/*
 * Names OkHttp's CookieJar contract locally, adding no methods.
 */
package app.net.cookie;

import okhttp3.CookieJar;

public interface CookieStore extends CookieJar {

}
