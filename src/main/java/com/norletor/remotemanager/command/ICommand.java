package com.norletor.remotemanager.command;

/**
 * A command sent by the client. A dry run checks it; a real run carries it out.
 */
public interface ICommand {
    /** Whether the owner-user service must run the command again for real. */
    public boolean isForOwnerUser();

    /** Returns null when the command is accepted, else the reason for refusing it. */
    public String run(CommandContext context);
}
