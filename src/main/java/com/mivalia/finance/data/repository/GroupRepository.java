/*
 * Keeps a private in-memory list of groups, created empty and typed as plain objects.
 */
package com.mivalia.finance.data.repository;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository for group management.
 */
public class GroupRepository {

    private final List<Object> groups = new ArrayList<>();
}
