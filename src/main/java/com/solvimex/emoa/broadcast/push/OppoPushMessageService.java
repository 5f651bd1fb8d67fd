package com.solvimex.emoa.broadcast.push;

import android.content.Context;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import ren.solid.library.j.c_2;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    public static void registerPush(Context context) {
        c.f.b.a.a_2.a(context, true);
        c.f.b.a.a_2.d();
        c.f.b.a.a_2.b(context,"" ,"", new c.f.b.a.b.a_2() {
            @Override
            public void a(int i) {

            }

            @Override
            public void d(int i, int i1) {
                c_2.a("OppoPushMessageService", "oppo onGetPushStatus 失败 返回码 i = " + i);
            }

            @Override
            public void b(int i, String s) {

            }

            @Override
            public void e(int i, String s) {
                if (i == 0) {
                    c_2.a("OppoPushMessageService", s + "");
                } else {
                    c_2.a("OppoPushMessageService", "oppo onRegister 失败 返回码 i = " + i);
                }
            }

            @Override
            public void c(int i, int i1) {

            }
        });
        c.f.b.a.a_2.e(new c.f.b.a.b.a_2() {
            @Override
            public void a(int i) {

            }

            @Override
            public void d(int i, int i1) {
                c_2.a("OppoPushMessageService", "oppo onGetPushStatus 失败 返回码 i = " + i);
            }

            @Override
            public void b(int i, String s) {

            }

            @Override
            public void c(int i, int i1) {

            }

            @Override
            public void e(int i, String s) {

            }
        });

    }

    @Override
    public void a(Context context, c.f.b.a.c.b_2 oppoPushMessage) {
        super.a(context.getApplicationContext(), oppoPushMessage);

        c_2.a("OppoPushMessageService", "content = " + oppoPushMessage.toString());


    }
}
