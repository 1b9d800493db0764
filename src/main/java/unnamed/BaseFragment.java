package unnamed;

//Stand-in for the androidx.fragment Fragment a strict-mode violation names.
public class BaseFragment
{
}
