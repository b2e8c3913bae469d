HNPC1	第十关已通过！
