package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.entity.common.DomainEntity;

/**
 * The signed-in domains as the screens use them; DomainManager is the store behind it.
 */
public interface DomainRepo {

    DomainEntity findCurrent();

    Boolean getCurrentOnline();

    void update(DomainEntity domain);
}
