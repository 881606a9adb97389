/*
 * Dispatches handler messages for its owner f by code and keeps f's per-package records up to
 * date. The records are held in the maps u and v under the package name, and the handler then
 * calls f.access$9800 with that package.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class g implements Handler.Callback {
  final f a;

  g(f owner) {
    this.a = owner;
  }

  @Override
  public final boolean handleMessage(Message message) {
    switch (message.what) {
        // Code 2001 calls access$9700 on the owner first and b() second.
        case 2001:
            f.access$9700(this.a);
            this.a.b();
            break;
        case 2002:
            f.access$9800(this.a, (String) message.obj);
            break;
        // When the bundle is null the message is ignored; otherwise a missing record is created,
        // result and reserved are stored only on success, and e() is called either way.
        case 2003: {
            Bundle bundle = (Bundle) message.obj;
            if (bundle != null) {
                String pkgName = bundle.getString("pkgName");
                boolean success = bundle.getBoolean("success");
                String result = bundle.getString("result");
                String resv = bundle.getString("reserved");
                com.unionpay.mobile.android.utils.j.c("yitong", "result: " + result);
                d record = (d) this.a.u.get(pkgName);
                if (record == null)
                    record = new d(pkgName);
                if (success) {
                    record.a(result);
                    record.b(resv);
                }
                record.e();
                this.a.u.put(pkgName, record);
                f.access$9800(this.a, pkgName);
            }
            break;
        }
        case 2005:
        // Both codes are handled the same way. Both maps must already hold an entry for the
        // package, because the records are used without a null check.
        case 2006: {
            String pkgName = (String) message.obj;
            d taskRecord = (d) this.a.u.get(pkgName);
            l serviceRecord = (l) this.a.v.get(pkgName);
            taskRecord.f();
            this.a.u.put(pkgName, taskRecord);
            serviceRecord.f();
            this.a.v.put(pkgName, serviceRecord);
            f.access$9800(this.a, pkgName);
            break;
        }
        default:
            break;
    }
    // Returning false lets the Handler go on to run its own handleMessage after this callback.
    return false;
  }
}
