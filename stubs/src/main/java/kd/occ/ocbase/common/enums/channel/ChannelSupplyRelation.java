package kd.occ.ocbase.common.enums.channel;

/**
 * Stand-in for the sibling application's supply relation kinds: supplied by a channel or by an
 * organization.
 */
public enum ChannelSupplyRelation {
    SUPPLY_CHANNEL, SUPPLY_ORG
}
