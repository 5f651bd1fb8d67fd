/*
 * Response filter for contact searches. A non-200 code becomes an exception carrying the server
 * message, so the chain errors instead of emitting. Otherwise the same HttpResultEntity is
 * returned, after the first contact whose smapUid equals CommonUtils.getToken() may be removed.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.functions.Function;

import java.util.List;

final class ContactFilterFunction implements Function {
    final AudioDetailPresenter presenter;
    final boolean includeSelf;

    ContactFilterFunction(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
        this.includeSelf = true;
    }

    @Override
    public final Object apply(final Object response) throws Exception {
        final HttpResultEntity<List<ContactUserEntity>> httpResultEntity = (HttpResultEntity<List<ContactUserEntity>>) response;
        if (!"200".equals(httpResultEntity.getCode())) {
            throw new Exception(httpResultEntity.getMessage());
        }
        // Removal needs includeSelf to be false, a non-empty token and a non-null result list.
        // Only the first match is removed.
        if (!this.includeSelf && !TextUtils.isEmpty(CommonUtils.getToken()) && httpResultEntity.getResult() != null) {
            ContactUserEntity highlight = null;
            for (final ContactUserEntity contactUserEntity : httpResultEntity.getResult()) {
                if (TextUtils.equals(CommonUtils.getToken(), contactUserEntity.getSmapUid())) {
                    highlight = contactUserEntity;
                    break;
                }
            }
            if (highlight != null) {
                httpResultEntity.getResult().remove(highlight);
            }
        }
        return httpResultEntity;
    }
}
