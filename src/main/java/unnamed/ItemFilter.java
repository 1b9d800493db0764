package unnamed;

public interface ItemFilter {
    boolean test(int index);
}
