package unnamed;

import java.util.AbstractList;

//Stand-in for Guava's ImmutableList base as RegularImmutableMap's entry list extends it.
public abstract class BaseEntryList extends AbstractList
{
}
