/*
 * Serializable value whose equality rests on accountName alone. identifier is ignored by equals
 * and hashCode, and a contact without an account name equals no contact and hashes to 0.
 */
package com.selnotro.atwork.infrastructure.model;

import java.io.Serializable;

/**
 * Someone or something a session can be held with; contacts are the same when their account names are.
 */
public class Contact implements Serializable {

    public String identifier;

    public String accountName;

    @Override
    public boolean equals(Object o) {
        return o instanceof Contact && accountName != null && accountName.equals(((Contact) o).accountName);
    }

    @Override
    public int hashCode() {
        return accountName == null ? 0 : accountName.hashCode();
    }
}
