/*
 * Checks a contact search response for searchEmails before it reaches the success callback. A code
 * other than "200" ends the stream with an error carrying the server's message. Any other response
 * is returned as the same entity.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.functions.Function;

import java.util.List;

final class ContactFilter implements Function {
   final AstResultPresenter2 presenter;
   final boolean excludeSelf;

   ContactFilter(AstResultPresenter2 edVar) {
      this.presenter = edVar;
      excludeSelf = true;
   }

   @Override
   public final Object apply(Object response) throws Exception {
      HttpResultEntity httpResultEntity = (HttpResultEntity)response;

      // The code is compared as a string from the constant side, so a null code also counts as a
      // failure.
      if (!"200".equals(httpResultEntity.getCode())) {
         throw new Exception(httpResultEntity.getMessage());
      } else if (!excludeSelf && !TextUtils.isEmpty(CommonUtils.getToken()) && httpResultEntity.getResult() != null) {
         ContactUserEntity self = null;

         for (ContactUserEntity contact : (List<ContactUserEntity>) httpResultEntity.getResult()) {
            if (TextUtils.equals(CommonUtils.getToken(), contact.getSmapUid())) {
               self = contact;
               break;
            }
         }

         if (self != null) {
            ((List)httpResultEntity.getResult()).remove(self);
         }

         return httpResultEntity;
      } else {
         return httpResultEntity;
      }
   }
}
