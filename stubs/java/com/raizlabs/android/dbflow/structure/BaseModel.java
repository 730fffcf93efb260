// Stand-in for DBFlow 4.0.0-beta (com.github.Raizlabs.DBFlow, JitPack only): base class of the entities; save/delete go
// through the model's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel {

    public boolean save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        return adapter.save(this);
    }

    public boolean delete() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        return adapter.delete(this);
    }
}
