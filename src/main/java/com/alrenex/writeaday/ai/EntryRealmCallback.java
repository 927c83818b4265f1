/*
 * Serves as a Realm transaction body that passes the held object, cast to Entry, together with the
 * transaction's Realm to AiTherapistBottomSheetPresenter$9.saveEntry.
 */
package com.alrenex.writeaday.ai;

import com.alrenex.writeaday.models.Entry;

import io.realm.Realm;

import app.billing.g_2;

public final class EntryRealmCallback implements g_2, Realm.Transaction {

    public final Object entry;

    public EntryRealmCallback(Object obj) {
        this.entry = obj;
    }

    @Override
    public final void execute(Realm realm) {
        AiTherapistBottomSheetPresenter$9.saveEntry((Entry) this.entry, realm);
    }
}
