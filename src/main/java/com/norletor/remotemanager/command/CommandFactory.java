/*
 * Maps a command type name sent by the client to an ICommand built from its data map; only the
 * enable/disable-package type is known.
 */
package com.norletor.remotemanager.command;

import com.norletor.remotemanager.command.pm.EnableDisableCommand;

import java.util.Map;

public class CommandFactory {
    /**
     * Returns null for a type that has no command class.
     */
    public ICommand build(String type, Map data) {
        if ("com.belrorel.entities.commands.CommandDisableEnablePackage".equals(type)) {
            return new EnableDisableCommand(data);
        }
        return null;
    }
}
