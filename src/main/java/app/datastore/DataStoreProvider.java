package app.datastore;

import android.content.Context;

import g2.b_2;

import hf.r_2;

import kotlin.jvm.functions.Function0;

public final class DataStoreProvider extends r_2 implements Function0 {
    public final Context context;
    
    public DataStoreProvider(Context context) {
        super(0);
        this.context = context;
    }
    
    @Override
    public final Object invoke() {
        // Every call passes the captured context with the same fixed name "rock_id_data_store".
        return b_2.a(context, "rock_id_data_store");
    }
}
