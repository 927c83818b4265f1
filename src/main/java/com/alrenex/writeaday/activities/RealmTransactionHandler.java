/*
 * Runs one of two model updates as a Realm transaction body, passing the held s0_2 model and the
 * transaction's Realm to a static method.
 */
package com.alrenex.writeaday.activities;

import com.alrenex.writeaday.models.Entry;
import com.alrenex.writeaday.models.User;

import io.realm.Realm;
import io.realm.s0_2;

public final class RealmTransactionHandler implements Realm.Transaction {

    public final s0_2 model;
    public final int selector;

    public RealmTransactionHandler(s0_2 realmModel, int selector) {
        this.selector = selector;
        this.model = realmModel;
    }

    @Override
    public final void execute(Realm realm) {
        int selector = this.selector;
        s0_2 model = this.model;
        // Selector 0 needs a User and any other value needs an Entry; a model of the wrong class
        // throws ClassCastException inside the transaction.
        switch (selector) {
            case 0:
                MainActivity.updateUser((User) model, realm);
                return;
            default:
                NewAndEditEntryActivity$getEntryViewHolder$1.updateEntry((Entry) model, realm);
                return;
        }
    }
}
