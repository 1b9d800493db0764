/*
 * Turns password masking on a TextView on or off by swapping its transformation method and by
 * adding or removing a TextViewInputFilter in its filter array. setPasswordEnabled stores the flag
 * and then reapplies both getTransformation and filterInputs, so the view follows
 * transformationEnabled. updateTransformation reapplies only the transformation, and only when
 * passed true.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class PasswordTransformationHelper extends BaseSpec
{

    public PasswordTransformationHelper(TextView textview)
    {
        textView = textview;
        transformationEnabled = true;
        passwordFilter = new TextViewInputFilter(textview);
    }

    @Override
    public final InputFilter[] filterInputs(InputFilter ainputfilter[])
    {
        // Disabled: every TextViewInputFilter is removed, not just passwordFilter, because the
        // test is by type.
        if(!transformationEnabled)
        {
            SparseArray sparsearray = new SparseArray(1);
            for(int j = 0; j < ainputfilter.length; j++)
            {
                InputFilter inputfilter = ainputfilter[j];
                if(inputfilter instanceof TextViewInputFilter)
                    sparsearray.put(j, ((Object) (inputfilter)));
            }

            // With nothing to remove, the caller's array comes back unchanged.
            if(sparsearray.size() == 0)
                return ainputfilter;
            int l = ainputfilter.length;
            // For [A, T, B] with T a TextViewInputFilter, the map holds index 1, so the copy has
            // length 2 and becomes [A, B].
            InputFilter ainputfilter1[] = new InputFilter[ainputfilter.length - sparsearray.size()];
            int i1 = 0;
            for(int k = 0; k < l; k++)
                if(sparsearray.indexOfKey(k) < 0)
                {
                    ainputfilter1[i1] = ainputfilter[k];
                    i1++;
                }

            return ainputfilter1;
        }
        // Enabled: passwordFilter is appended once; [A, B] becomes [A, B, passwordFilter].
        int i = ainputfilter.length;
        int k = 0;
        do
        {
            if(k >= i)
            {
                InputFilter ainputfilter1[] = new InputFilter[ainputfilter.length + 1];
                System.arraycopy(ainputfilter, 0, ainputfilter1, 0, i);
                ainputfilter1[i] = passwordFilter;
                return ainputfilter1;
            }
            // The check is by identity, so an array that already holds passwordFilter comes back
            // as is.
            if(ainputfilter[k] == passwordFilter)
                return ainputfilter;
            k++;
        } while(true);
    }

    @Override
    public final boolean isPasswordEnabled()
    {
        return transformationEnabled;
    }

    @Override
    public final void updateTransformation(boolean flag)
    {
        if(flag)
        {
            TextView textview = textView;
            textview.setTransformationMethod(getTransformation(textview.getTransformationMethod()));
        }
    }

    @Override
    public final void setPasswordEnabled(boolean flag)
    {
        transformationEnabled = flag;
        TextView textview = textView;
        textview.setTransformationMethod(getTransformation(textview.getTransformationMethod()));
        textview.setFilters(filterInputs(textview.getFilters()));
    }

    @Override
    public final TransformationMethod getTransformation(TransformationMethod transformationmethod)
    {
        // An already wrapped or plain password transformation is kept, which stops repeated calls
        // from wrapping it twice.
        if(transformationEnabled)
        {
            if(transformationmethod instanceof WrappedTransformationMethod)
                return transformationmethod;
            if(transformationmethod instanceof PasswordTransformationMethod)
                return transformationmethod;
            return new WrappedTransformationMethod(transformationmethod);
        }
        // Disabled: a wrapped method is replaced by the one it wraps, and any other method is
        // returned unchanged.
        return transformationmethod instanceof WrappedTransformationMethod ? ((WrappedTransformationMethod) transformationmethod).original : transformationmethod;
    }

    public final TextViewInputFilter passwordFilter;
    public final TextView textView;
    public boolean transformationEnabled;
}
