/*
 * Describes a plugin by group and artifact plus two tables of extra values. setClassName stores a
 * cleaned class name under the key class. clone copies both tables, so puts and removals on a copy
 * leave the source untouched. toPath joins group and artifact with a slash.
 */
package unnamed;

import java.io.Serializable;
import java.util.Hashtable;

public final class PluginEntry implements Cloneable, Serializable {
   public String group;
   public String artifact;

   public Hashtable attributes;

   public Hashtable extras;

   public PluginEntry(String pluginGroup, String artifactName) {
      this.group = pluginGroup;
      this.artifact = artifactName;
      this.attributes = new Hashtable();
      this.extras = new Hashtable();
   }

   public final void setClassName(String className) {
      // className must be non-empty, or charAt(0) throws; surrounding quotes are stripped, so a
      // quoted empty name is not stored.
      if (className.charAt(0) == '"'
         && className.charAt(className.length() - 1) == '"') {
         className = className.substring(1, className.length() - 1);
      }

      if (className.length() == 0) {
         return;
      }

      attributes.put("class", className);
   }

   @Override
   public final Object clone() {
      PluginEntry entry = new PluginEntry(this.group, this.artifact);
      entry.attributes = (Hashtable)this.attributes.clone();
      entry.extras = (Hashtable)this.extras.clone();
      return entry;
   }

   public final String toPath() {
      return new StringBuilder(String.valueOf(group)).append("/").append(artifact).toString();
   }

   /**
    * Leaves both tables null.
    */
   public PluginEntry() {}
}
