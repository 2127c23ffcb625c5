/*
 * API model that carries one GroupModel as its groupsTopology property, with Lombok generating the
 * getter and setter.
 */
package org.talleto.api.tracker;

import com.jfrog.pdn.tracker.client.model.group.GroupModel;

import java.beans.ConstructorProperties;

import lombok.Getter;
import lombok.Setter;

import org.jfrog.model.api.BaseApiModel;

public class GroupsTopologyModel extends BaseApiModel {

    @Getter
    @Setter
    private GroupModel groupsTopology;

    /**
     * Names the constructor argument so that bean-based tools can map the groupsTopology property
     * onto it.
     */
    @ConstructorProperties({"groupsTopology"})
    public GroupsTopologyModel(GroupModel groupsTopology) {
        this.groupsTopology = groupsTopology;
    }

}
