package signinservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Binder end of a remote callback interface, answering transactions for its descriptor.
public abstract class CallbackStub extends Binder implements IInterface {

    public CallbackStub(String descriptor, int kind) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
