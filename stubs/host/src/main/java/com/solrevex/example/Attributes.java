/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The attributes of an example set with their roles, in column order. */
public class Attributes {

    public static final String ID_NAME = "id";
    public static final String CLUSTER_NAME = "cluster";

    private final List<AttributeRole> roles = new ArrayList<AttributeRole>();

    public void addRegular(Attribute attribute) {
        roles.add(new AttributeRole(attribute, null));
    }

    /** Gives the attribute the role, in its place if it is already here; another attribute holding the role loses it. */
    public void setSpecialAttribute(Attribute attribute, String specialName) {
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (specialName.equals(roles.get(i).getSpecialName()) && roles.get(i).getAttribute() != attribute) {
                roles.remove(i);
            }
        }
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getAttribute() == attribute) {
                roles.set(i, new AttributeRole(attribute, specialName));
                return;
            }
        }
        roles.add(new AttributeRole(attribute, specialName));
    }

    public Iterator<AttributeRole> allAttributeRoles() {
        return new ArrayList<AttributeRole>(roles).iterator();
    }

    public Iterator<AttributeRole> specialAttributes() {
        List<AttributeRole> special = new ArrayList<AttributeRole>();
        for (AttributeRole role : roles) {
            if (role.isSpecial()) {
                special.add(role);
            }
        }
        return special.iterator();
    }

    /** The attribute with this name, regular or special, or null. */
    public Attribute get(String name) {
        for (AttributeRole role : roles) {
            if (role.getAttribute().getName().equals(name)) {
                return role.getAttribute();
            }
        }
        return null;
    }

    /** The attribute holding this role, or null. */
    public Attribute getSpecial(String specialName) {
        for (AttributeRole role : roles) {
            if (specialName.equals(role.getSpecialName())) {
                return role.getAttribute();
            }
        }
        return null;
    }

    public Attribute getId() {
        return getSpecial(ID_NAME);
    }

    public void setId(Attribute attribute) {
        setSpecialAttribute(attribute, ID_NAME);
    }

    public Attribute getCluster() {
        return getSpecial(CLUSTER_NAME);
    }

    /** The number of regular attributes. */
    public int size() {
        int size = 0;
        for (AttributeRole role : roles) {
            if (!role.isSpecial()) {
                size++;
            }
        }
        return size;
    }

    public Attributes copy() {
        Attributes copy = new Attributes();
        copy.roles.addAll(roles);
        return copy;
    }
}
