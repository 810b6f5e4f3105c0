package com.syrotro.community.function.contact.adapter.treenode;

/**
 * 组织树的节点；OrganizationNode 在其上加了下属联系人数。
 */
public class Node {

}
